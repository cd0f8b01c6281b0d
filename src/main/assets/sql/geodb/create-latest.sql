-- The catalogue database geodb.sqlite: prime meridians, areas, ellipsoids, datums, projections,
-- grids, custom SRS and the SpatiaLite spatial_ref_sys that Transform() reads.
-- Read by com.solrivio.geoworld.provider.BaseDatabaseHelper.onCreate(); one statement per ';'.

SELECT InitSpatialMetadata('NONE');

CREATE TABLE prime_meridians (
  prime_meridian_id INTEGER PRIMARY KEY,
  prime_meridian_name TEXT NOT NULL,
  greenwich_longitude REAL NOT NULL,
  prime_meridian_proj4text TEXT NOT NULL);

INSERT INTO prime_meridians VALUES (8901, 'Greenwich', 0, '+pm=greenwich');
INSERT INTO prime_meridians VALUES (8903, 'Paris', 2.33722917, '+pm=paris');
INSERT INTO prime_meridians VALUES (8906, 'Rome', 12.45233333, '+pm=rome');
INSERT INTO prime_meridians VALUES (8909, 'Ferro', -17.66666667, '+pm=ferro');

-- area_of_use: the bounds as the datum details show them (south, west, north, east)
CREATE TABLE areas (
  area_id INTEGER PRIMARY KEY,
  area_name TEXT NOT NULL,
  area_south REAL, area_west REAL, area_north REAL, area_east REAL,
  area_of_use TEXT);

INSERT INTO areas VALUES (1262, 'World', -90, -180, 90, 180, '-90, -180, 90, 180');
INSERT INTO areas VALUES (1263, 'World (by country)', -90, -180, 90, 180, '-90, -180, 90, 180');
INSERT INTO areas VALUES (1096, 'France', 41.15, -9.86, 51.56, 10.38, '41.15, -9.86, 51.56, 10.38');
INSERT INTO areas VALUES (1264, 'UK - Great Britain; Isle of Man', 49.75, -9.01, 61.01, 2.01, '49.75, -9.01, 61.01, 2.01');
INSERT INTO areas VALUES (1296, 'Europe - ED50 by country', 25.71, -16.1, 84.73, 48.61, '25.71, -16.1, 84.73, 48.61');
INSERT INTO areas VALUES (1298, 'Europe - ETRS89', 32.88, -16.1, 84.73, 40.18, '32.88, -16.1, 84.73, 40.18');
INSERT INTO areas VALUES (1350, 'North America - NAD83', 14.92, 167.65, 86.45, -40.73, '14.92, 167.65, 86.45, -40.73');

-- ellipsoid_shape: 1 for an ellipsoid, 0 for a sphere
CREATE TABLE ellipsoids (
  ellipsoid_id INTEGER PRIMARY KEY,
  ellipsoid_name TEXT NOT NULL,
  ellipsoid_shape INTEGER NOT NULL DEFAULT 1,
  ellipsoid_proj4text TEXT NOT NULL,
  ellipsoid_custom INTEGER NOT NULL DEFAULT 0,
  ellipsoid_deprecated INTEGER NOT NULL DEFAULT 0,
  ellipsoid_starred INTEGER NOT NULL DEFAULT 0,
  ellipsoid_information_source TEXT, ellipsoid_remarks TEXT, ellipsoid_revision_date TEXT);

INSERT INTO ellipsoids (ellipsoid_id, ellipsoid_name, ellipsoid_shape, ellipsoid_proj4text, ellipsoid_custom) VALUES (7030, 'WGS 84', 1, '+a=6378137 +b=6356752.314245 +rf=298.257223563', 0);
INSERT INTO ellipsoids (ellipsoid_id, ellipsoid_name, ellipsoid_shape, ellipsoid_proj4text, ellipsoid_custom) VALUES (7019, 'GRS 1980', 1, '+a=6378137 +b=6356752.31414 +rf=298.257222101', 0);
INSERT INTO ellipsoids (ellipsoid_id, ellipsoid_name, ellipsoid_shape, ellipsoid_proj4text, ellipsoid_custom) VALUES (7043, 'WGS 72', 1, '+a=6378135 +b=6356750.520016 +rf=298.26', 0);
INSERT INTO ellipsoids (ellipsoid_id, ellipsoid_name, ellipsoid_shape, ellipsoid_proj4text, ellipsoid_custom) VALUES (7001, 'Airy 1830', 1, '+a=6377563.396 +b=6356256.909237 +rf=299.3249646', 0);
INSERT INTO ellipsoids (ellipsoid_id, ellipsoid_name, ellipsoid_shape, ellipsoid_proj4text, ellipsoid_custom) VALUES (7022, 'International 1924', 1, '+a=6378388 +b=6356911.946128 +rf=297', 0);
INSERT INTO ellipsoids (ellipsoid_id, ellipsoid_name, ellipsoid_shape, ellipsoid_proj4text, ellipsoid_custom) VALUES (7004, 'Bessel 1841', 1, '+a=6377397.155 +b=6356078.962818 +rf=299.1528128', 0);
INSERT INTO ellipsoids (ellipsoid_id, ellipsoid_name, ellipsoid_shape, ellipsoid_proj4text, ellipsoid_custom) VALUES (7008, 'Clarke 1866', 1, '+a=6378206.4 +b=6356583.8 +rf=294.978698214', 0);
INSERT INTO ellipsoids (ellipsoid_id, ellipsoid_name, ellipsoid_shape, ellipsoid_proj4text, ellipsoid_custom) VALUES (7035, 'Sphere', 0, '+a=6371000 +b=6371000', 0);

-- datum_proj4text is what the code parses; a datum written with datum_parameters only (a custom
-- one) gets it from its ellipsoid's text and the parameters (triggers below).
CREATE TABLE datums (
  datum_id INTEGER PRIMARY KEY,
  ellipsoid_id INTEGER NOT NULL REFERENCES ellipsoids (ellipsoid_id),
  prime_meridian_id INTEGER NOT NULL DEFAULT 8901 REFERENCES prime_meridians (prime_meridian_id),
  area_of_use_id INTEGER REFERENCES areas (area_id),
  datum_name TEXT NOT NULL,
  datum_type TEXT NOT NULL DEFAULT 'geodetic',
  datum_parameters TEXT,
  datum_proj4text TEXT,
  datum_custom INTEGER NOT NULL DEFAULT 0,
  datum_deprecated INTEGER NOT NULL DEFAULT 0,
  datum_starred INTEGER NOT NULL DEFAULT 0,
  datum_realization_epoch TEXT, datum_scope TEXT, datum_origin_description TEXT,
  datum_information_source TEXT, datum_remarks TEXT, datum_revision_date TEXT);

INSERT INTO datums (datum_id, ellipsoid_id, prime_meridian_id, area_of_use_id, datum_name, datum_type, datum_parameters, datum_proj4text, datum_custom) VALUES (6326, 7030, 8901, 1262, 'World Geodetic System 1984', 'geodetic', '+towgs84=0,0,0,0,0,0,0', '+datum=WGS84', 0);
INSERT INTO datums (datum_id, ellipsoid_id, prime_meridian_id, area_of_use_id, datum_name, datum_type, datum_parameters, datum_proj4text, datum_custom) VALUES (6322, 7043, 8901, 1262, 'World Geodetic System 1972', 'geodetic', '+towgs84=0,0,4.5,0,0,0.554,0.2263', '+ellps=WGS72 +towgs84=0,0,4.5,0,0,0.554,0.2263', 0);
INSERT INTO datums (datum_id, ellipsoid_id, prime_meridian_id, area_of_use_id, datum_name, datum_type, datum_parameters, datum_proj4text, datum_custom) VALUES (6258, 7019, 8901, 1298, 'European Terrestrial Reference System 1989', 'geodetic', '+towgs84=0,0,0,0,0,0,0', '+ellps=GRS80 +towgs84=0,0,0,0,0,0,0', 0);
INSERT INTO datums (datum_id, ellipsoid_id, prime_meridian_id, area_of_use_id, datum_name, datum_type, datum_parameters, datum_proj4text, datum_custom) VALUES (6269, 7019, 8901, 1350, 'North American Datum 1983', 'geodetic', '+towgs84=0,0,0,0,0,0,0', '+ellps=GRS80 +towgs84=0,0,0,0,0,0,0', 0);
INSERT INTO datums (datum_id, ellipsoid_id, prime_meridian_id, area_of_use_id, datum_name, datum_type, datum_parameters, datum_proj4text, datum_custom) VALUES (6277, 7001, 8901, 1264, 'OSGB 1936', 'geodetic', '+towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489', '+ellps=airy +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489', 0);
INSERT INTO datums (datum_id, ellipsoid_id, prime_meridian_id, area_of_use_id, datum_name, datum_type, datum_parameters, datum_proj4text, datum_custom) VALUES (6171, 7019, 8901, 1096, 'Reseau Geodesique Francais 1993', 'geodetic', '+towgs84=0,0,0,0,0,0,0', '+ellps=GRS80 +towgs84=0,0,0,0,0,0,0', 0);
INSERT INTO datums (datum_id, ellipsoid_id, prime_meridian_id, area_of_use_id, datum_name, datum_type, datum_parameters, datum_proj4text, datum_custom) VALUES (6230, 7022, 8901, 1296, 'European Datum 1950', 'geodetic', '+towgs84=-87,-98,-121,0,0,0,0', '+ellps=intl +towgs84=-87,-98,-121,0,0,0,0', 0);

CREATE TRIGGER datums_custom_insert AFTER INSERT ON datums
WHEN IFNULL(NEW.datum_proj4text, '') = ''
BEGIN
  UPDATE datums SET datum_proj4text = TRIM((SELECT ellipsoid_proj4text FROM ellipsoids WHERE ellipsoid_id = NEW.ellipsoid_id) || ' ' || IFNULL(NEW.datum_parameters, ''))
  WHERE datum_id = NEW.datum_id;
END;

CREATE TRIGGER datums_custom_update AFTER UPDATE OF datum_parameters, ellipsoid_id ON datums
WHEN NEW.datum_custom = 1
BEGIN
  UPDATE datums SET datum_proj4text = TRIM((SELECT ellipsoid_proj4text FROM ellipsoids WHERE ellipsoid_id = NEW.ellipsoid_id) || ' ' || IFNULL(NEW.datum_parameters, ''))
  WHERE datum_id = NEW.datum_id;
END;

-- proj_ellipsoid_shape: sph, ell or sph&ell; proj_category: cylindrical, pseudocylindrical,
-- conic, azimuthal or miscellaneous; projection 1 is UTM.
CREATE TABLE projections (
  proj_id INTEGER PRIMARY KEY,
  proj_short_name TEXT NOT NULL UNIQUE,
  proj_name TEXT NOT NULL,
  proj_ellipsoid_shape TEXT NOT NULL,
  proj_category TEXT NOT NULL,
  proj_inverse INTEGER,
  proj_rectilinear INTEGER,
  proj_conformal INTEGER,
  proj_equal_area INTEGER,
  proj_starred INTEGER NOT NULL DEFAULT 0);

INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (1, 'utm', 'Universal Transverse Mercator (UTM)', 'ell', 'cylindrical', 1, 1, 1, 0);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (2, 'longlat', 'Lat/long (Geodetic)', 'sph&ell', 'miscellaneous', 1, 1, 0, 0);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (3, 'tmerc', 'Transverse Mercator', 'sph&ell', 'cylindrical', 1, 1, 1, 0);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (4, 'merc', 'Mercator', 'sph&ell', 'cylindrical', 1, 1, 1, 0);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (5, 'lcc', 'Lambert Conformal Conic', 'sph&ell', 'conic', 1, 0, 1, 0);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (6, 'laea', 'Lambert Azimuthal Equal Area', 'sph&ell', 'azimuthal', 1, 0, 0, 1);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (7, 'stere', 'Stereographic', 'sph&ell', 'azimuthal', 1, 0, 1, 0);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (8, 'aea', 'Albers Equal Area', 'sph&ell', 'conic', 1, 0, 0, 1);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (9, 'eqc', 'Equidistant Cylindrical (Plate Carree)', 'sph', 'cylindrical', 1, 1, 0, 0);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (10, 'cass', 'Cassini', 'sph&ell', 'cylindrical', 1, 0, 0, 0);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (11, 'sinu', 'Sinusoidal (Sanson-Flamsteed)', 'sph&ell', 'pseudocylindrical', 1, 0, 0, 1);
INSERT INTO projections (proj_id, proj_short_name, proj_name, proj_ellipsoid_shape, proj_category, proj_inverse, proj_rectilinear, proj_conformal, proj_equal_area) VALUES (12, 'robin', 'Robinson', 'sph', 'pseudocylindrical', 1, 0, 0, 0);

-- grid_type: nadgrid or geoidgrid; the rows come from GeoCoordDatabaseHelper and GridManager.
CREATE TABLE grids (
  grid_id INTEGER PRIMARY KEY,
  _filename TEXT NOT NULL,
  grid_name TEXT NOT NULL,
  grid_type TEXT NOT NULL,
  grid_format TEXT,
  grid_size INTEGER,
  grid_md5_checksum BLOB,
  grid_custom INTEGER NOT NULL DEFAULT 1,
  grid_starred INTEGER NOT NULL DEFAULT 0);

-- EPSG systems (proj4 text as SpatiaLite gives it); UTM zones come through the UTM projection
-- of a custom SRS.
INSERT INTO spatial_ref_sys VALUES (4326, 'epsg', 4326, 'WGS 84', '+proj=longlat +datum=WGS84 +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (3857, 'epsg', 3857, 'WGS 84 / Pseudo-Mercator', '+proj=merc +a=6378137 +b=6378137 +lat_ts=0.0 +lon_0=0.0 +x_0=0.0 +y_0=0 +k=1.0 +units=m +nadgrids=@null +wktext +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (4322, 'epsg', 4322, 'WGS 72', '+proj=longlat +ellps=WGS72 +towgs84=0,0,4.5,0,0,0.554,0.2263 +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (4258, 'epsg', 4258, 'ETRS89', '+proj=longlat +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (4269, 'epsg', 4269, 'NAD83', '+proj=longlat +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (4277, 'epsg', 4277, 'OSGB 1936', '+proj=longlat +ellps=airy +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489 +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (4171, 'epsg', 4171, 'RGF93', '+proj=longlat +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (4230, 'epsg', 4230, 'ED50', '+proj=longlat +ellps=intl +towgs84=-87,-98,-121,0,0,0,0 +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (27700, 'epsg', 27700, 'OSGB 1936 / British National Grid', '+proj=tmerc +lat_0=49 +lon_0=-2 +k=0.9996012717 +x_0=400000 +y_0=-100000 +ellps=airy +towgs84=446.448,-125.157,542.06,0.15,0.247,0.842,-20.489 +units=m +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (2154, 'epsg', 2154, 'RGF93 / Lambert-93', '+proj=lcc +lat_1=49 +lat_2=44 +lat_0=46.5 +lon_0=3 +x_0=700000 +y_0=6600000 +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (3035, 'epsg', 3035, 'ETRS89-extended / LAEA Europe', '+proj=laea +lat_0=52 +lon_0=10 +x_0=4321000 +y_0=3210000 +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (25832, 'epsg', 25832, 'ETRS89 / UTM zone 32N', '+proj=utm +zone=32 +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (25833, 'epsg', 25833, 'ETRS89 / UTM zone 33N', '+proj=utm +zone=33 +ellps=GRS80 +towgs84=0,0,0,0,0,0,0 +units=m +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (32632, 'epsg', 32632, 'WGS 84 / UTM zone 32N', '+proj=utm +zone=32 +datum=WGS84 +units=m +no_defs', 'Undefined');
INSERT INTO spatial_ref_sys VALUES (32633, 'epsg', 32633, 'WGS 84 / UTM zone 33N', '+proj=utm +zone=33 +datum=WGS84 +units=m +no_defs', 'Undefined');

-- Custom SRS (ids from 100001). srs_proj4text is put together from the parts, and the system
-- stands in spatial_ref_sys under the same id, so that it can be listed and chosen with the others.
CREATE TABLE srs (
  srs_id INTEGER PRIMARY KEY,
  srs_name TEXT NOT NULL,
  srs_description TEXT,
  srs_projection TEXT NOT NULL,
  datum_id INTEGER REFERENCES datums (datum_id),
  srs_nad_grids TEXT,
  srs_geoid_grids TEXT,
  srs_horiz_units TEXT,
  srs_vert_units TEXT,
  srs_axis TEXT,
  srs_misc_parameters TEXT,
  srs_proj4text TEXT);

CREATE TRIGGER srs_insert AFTER INSERT ON srs
BEGIN
  UPDATE srs SET srs_proj4text = REPLACE(REPLACE(REPLACE(TRIM(srs_projection || ' ' || IFNULL((SELECT datum_proj4text FROM datums WHERE datums.datum_id = srs.datum_id), '') || ' ' || IFNULL(srs_nad_grids, '') || ' ' || IFNULL(srs_geoid_grids, '') || ' ' || IFNULL(srs_horiz_units, '') || ' ' || IFNULL(srs_vert_units, '') || ' ' || IFNULL(srs_axis, '') || ' ' || IFNULL(srs_misc_parameters, '')) || ' +no_defs', '    ', ' '), '  ', ' '), '  ', ' ')
  WHERE srs_id = NEW.srs_id;
  INSERT OR REPLACE INTO spatial_ref_sys (srid, auth_name, auth_srid, ref_sys_name, proj4text)
  SELECT srs_id, 'custom', srs_id, srs_name, srs_proj4text FROM srs WHERE srs_id = NEW.srs_id;
END;

CREATE TRIGGER srs_update AFTER UPDATE ON srs
BEGIN
  UPDATE srs SET srs_proj4text = REPLACE(REPLACE(REPLACE(TRIM(srs_projection || ' ' || IFNULL((SELECT datum_proj4text FROM datums WHERE datums.datum_id = srs.datum_id), '') || ' ' || IFNULL(srs_nad_grids, '') || ' ' || IFNULL(srs_geoid_grids, '') || ' ' || IFNULL(srs_horiz_units, '') || ' ' || IFNULL(srs_vert_units, '') || ' ' || IFNULL(srs_axis, '') || ' ' || IFNULL(srs_misc_parameters, '')) || ' +no_defs', '    ', ' '), '  ', ' '), '  ', ' ')
  WHERE srs_id = NEW.srs_id;
  DELETE FROM spatial_ref_sys WHERE srid = OLD.srs_id;
  INSERT OR REPLACE INTO spatial_ref_sys (srid, auth_name, auth_srid, ref_sys_name, proj4text)
  SELECT srs_id, 'custom', srs_id, srs_name, srs_proj4text FROM srs WHERE srs_id = NEW.srs_id;
END;

CREATE TRIGGER srs_delete AFTER DELETE ON srs
BEGIN
  DELETE FROM spatial_ref_sys WHERE srid = OLD.srs_id;
  DELETE FROM srs_stars WHERE srid = OLD.srs_id;
END;

-- A changed custom datum changes the systems on it.
CREATE TRIGGER datums_srs_update AFTER UPDATE OF datum_proj4text ON datums
BEGIN
  UPDATE srs SET datum_id = datum_id WHERE datum_id = NEW.datum_id;
END;

-- Starred systems, any srid.
CREATE TABLE srs_stars (
  srid INTEGER PRIMARY KEY,
  srs_starred INTEGER NOT NULL DEFAULT 0);

-- What CustomSrsUri serves: every system with the spatial_ref_sys columns, _srid and srs_starred.
-- The provider reads it under the name spatial_ref_sys (the screens qualify srid with it); stars
-- are written to srs_stars.
CREATE VIEW srs_catalog AS
SELECT r.srid AS srid, r.auth_name AS auth_name, r.auth_srid AS auth_srid, r.ref_sys_name AS ref_sys_name,
  r.proj4text AS proj4text, r.srtext AS srtext, r.srid AS _srid, IFNULL(s.srs_starred, 0) AS srs_starred
FROM spatial_ref_sys r LEFT JOIN srs_stars s ON s.srid = r.srid;

